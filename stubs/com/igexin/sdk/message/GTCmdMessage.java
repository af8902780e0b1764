// Stand-in for the Getui push SDK (com.igexin), which no registry serves: the result of a command (the stand-in
// sends none).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
