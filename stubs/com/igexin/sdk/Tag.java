// Stand-in for the Getui push SDK (com.igexin), which no registry serves: a tag a device subscribes to.
package com.igexin.sdk;

public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
