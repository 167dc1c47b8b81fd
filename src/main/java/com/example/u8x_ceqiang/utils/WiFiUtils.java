package com.example.u8x_ceqiang.utils;

/**
 * Wi-Fi helper that CjPresenter keeps a field of; no member of it is used yet.
 */
public class WiFiUtils {
}
