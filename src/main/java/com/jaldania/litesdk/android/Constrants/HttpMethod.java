package com.jaldania.litesdk.android.Constrants;

/**
 * Names the four HTTP verbs GET, POST, PUT and DELETE.
 */
public enum HttpMethod {
	GET,
	POST,
	PUT,
	DELETE
}
