// Stand-in for the chat app's mini-program SDK (com.tencent.mm.autogen.table): a row of a
// mini-program's attributes.
package com.tencent.mm.autogen.table;

public class BaseWxaAttributesTable {
    public String field_nickname;
    public String field_brandIconURL;
}
