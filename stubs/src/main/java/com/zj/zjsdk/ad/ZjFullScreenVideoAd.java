// Stand-in for the ZJ ad SDK's full-screen video ad (the engine is not in the tree); the app only
// declares a field of this type.
package com.zj.zjsdk.ad;

public class ZjFullScreenVideoAd {
}
