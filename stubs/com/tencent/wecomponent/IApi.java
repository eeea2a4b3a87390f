// Stands in for the host app's component framework (com.tencent.wecomponent, the maker's, not served):
// the marker of a component API interface.
package com.tencent.wecomponent;

public interface IApi {
}
