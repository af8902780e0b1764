// Stand-in for the GDT ads SDK (com.qq.e), which no registry serves: what an ad shows.
package com.qq.e.comm.pi;

public interface AdData {

    String getTitle();
}
