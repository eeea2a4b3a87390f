/*
 * A JsWebActivity that reports itself translucent and forwards each TpfEvent to TpfEventHelper.
 */
package com.tencent.wework.common.web;

import unnamed.TpfEvent;
import unnamed.TpfEventHelper;

public class JsWebActivityTranslucent extends JsWebActivity{

  @Override
  public void onTPFEvent(TpfEvent tpfEvent) {
    // Passes this activity along with the event.
    TpfEventHelper.dispatch(this, tpfEvent);
  }

  @Override
  public boolean isTranslucent() {
    return true;
  }
}
