// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is never fetched: a Weibo post of text and image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
