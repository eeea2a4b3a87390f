// Stand-in for the chat app's OpenSDK (com.tencent.mm.opensdk), the maker's package: the message
// the chat app shows or hands over; only its extra info is read.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String messageExt;
}
