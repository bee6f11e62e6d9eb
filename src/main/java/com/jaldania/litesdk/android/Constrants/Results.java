/*
 * Outcome codes; AbstractCachedDataGetter sends their ordinals as Message.what, so order matters.
 */
package com.jaldania.litesdk.android.Constrants;

public enum Results {
    OK,
    Failed,
    BadRequest,
    NotFound,
    Found,
    NotModified,
    InternalServerError,
    NetworkFailed,
    OnFailure
}
