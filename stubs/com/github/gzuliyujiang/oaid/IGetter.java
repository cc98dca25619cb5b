// 替身：代替设备上的OAID服务，本机没有该服务
package com.github.gzuliyujiang.oaid;

/**
 * OAID获取回调
 */
public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
