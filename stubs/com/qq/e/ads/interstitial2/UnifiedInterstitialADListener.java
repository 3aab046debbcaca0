// Stand-in for the ad SDK's interstitial listener (not served).
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialADListener {
}
