// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): the confirm step before an ad's app download (no ad, so no download, here).
package com.qq.e.comm.compliance;

public interface DownloadConfirmListener {
}
