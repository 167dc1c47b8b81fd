package com.example.u8x_ceqiang.utils;

/**
 * Socket helper that CjPresenter keeps a field of; no member of it is used yet.
 */
public class SocketUtils {
}
