/*
 * Stand-in for the ad SDK, an outside ad service that is not rebuilt here: 
 * the answer to a banner's dislike choice.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
