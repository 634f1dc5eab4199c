/*
 * Receives the user's consent outcome from Privacy or PrivacyDialog.
 */
package com.xn.evmenia.ui.view;

public interface PrivacyCallback {
    void onRefuse();

    void onAgree();
}
