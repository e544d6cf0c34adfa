package com.am.doubo.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options GlideRequests keeps (what Glide's generated API would name GlideOptions).
 */
public class GlideOptions extends RequestOptions {
}
