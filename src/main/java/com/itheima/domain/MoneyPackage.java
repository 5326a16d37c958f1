/*
 * One money_package row: an amount to split into count shares, with status 0 while pending and 1
 * once marked.
 */
package com.itheima.domain;

import lombok.Data;

@Data
public class MoneyPackage {

    private Integer id;
    private Double money;
    private Integer count;
    private Integer status;
}
