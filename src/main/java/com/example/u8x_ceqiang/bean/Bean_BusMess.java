/*
 * Carries one int code, what, as a bus message.
 */
package com.example.u8x_ceqiang.bean;

//EventBus消息
public class Bean_BusMess {
    public int what;
}
