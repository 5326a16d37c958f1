package com.itheima.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class MoneyPackage implements Serializable {

    private Integer id;
    private Double money;
    private Integer count;
    private Integer status;
}
