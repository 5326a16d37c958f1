package com.itheima.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserInfo implements Serializable {

    private String username;
    private String name;
}
