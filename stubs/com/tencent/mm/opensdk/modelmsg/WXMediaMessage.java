// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry serves: the message a share carries.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message carries: an image, a text or a web page. */
    public interface IMediaObject {
    }
}
