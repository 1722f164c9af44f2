/*
 * Status code and message of an operation; success() gives code 200 with message success.
 */
package com.melnelor.common.util.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 操作结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Result {

    private int code;

    private String msg;

    public static Result success() {
        return new Result(200, "success");
    }
}
