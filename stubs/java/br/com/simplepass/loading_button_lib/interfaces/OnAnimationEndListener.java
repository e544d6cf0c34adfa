// Stand-in for loading-button (br.com.simplepass): only what this app calls.
package br.com.simplepass.loading_button_lib.interfaces;

public interface OnAnimationEndListener {
    void onAnimationEnd();
}
