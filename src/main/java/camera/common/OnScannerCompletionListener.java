/*
 * Lets a listener receive a MoneyRequestType when a scan completes.
 */
package camera.common;

import util.type.MoneyRequestType;

/**
 * 用于扫描完成
 */
public interface OnScannerCompletionListener {
    void OnScannerCompletion(MoneyRequestType value);
}
