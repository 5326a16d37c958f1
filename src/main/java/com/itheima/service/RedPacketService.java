/*
 * Contract for taking one red-packet share; grab returns its amount.
 */
package com.itheima.service;

public interface RedPacketService {

    Double grab();
}
