/*
 * Supplies the script-callable functions to the host as a service implementation. The AutoService
 * annotation generates the ServiceLoader entry for IJsExtFuncRegister, so the host finds this
 * class without a direct reference.
 */
package com.renrirex.wework.js.api;

import com.google.auto.service.AutoService;
import com.tencent.wwl.jsfunext.api.IJsExtFuncApi;
import com.tencent.wwl.jsfunext.api.IJsExtFuncRegister;

import java.util.ArrayList;
import java.util.List;

@AutoService({IJsExtFuncRegister.class})
public class JsExtFunRegister implements IJsExtFuncRegister {
    @Override
    public List<IJsExtFuncApi> registerJsFunc() {
        // A fresh list of new instances is built on each call, and adding an entry here is what
        // exposes a function to scripts.
        List<IJsExtFuncApi> list = new ArrayList<>();
        list.add(new JsExtFunLogin());
        list.add(new JsExtFunUser());
        list.add(new JsExtFunOpenApp());
        list.add(new JsExtFunGetApp());
        list.add(new JsExtFunSaveApp());
        list.add(new JsExtFunGetData());
        list.add(new JsExtFunSaveData());
        list.add(new JsExtFunDeviceInfo());
        list.add(new JsExtFunAppInfo());
        list.add(new JsExtFunSetServer());
        list.add(new JsExtFunSetScreen());
        list.add(new JsExtFunOpenUrl());
        return list;
    }

    @Override
    public String supplierPrefix() {
        return "ext_baowu_";
    }
}
