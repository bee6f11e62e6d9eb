// Stand-in for the QQ SDK's UiError (com.tencent.tauth), written for this project from its
// callers, which only take it as the argument of IUiListener.onError. The stand-in never reports
// an error, so it carries nothing.
package com.tencent.tauth;

public class UiError {
}
