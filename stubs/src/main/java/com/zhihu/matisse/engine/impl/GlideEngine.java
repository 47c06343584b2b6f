// Stand-in for Matisse (not served here): the Glide image engine of Matisse's gallery screen,
// which the stand-in picker does not use.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
