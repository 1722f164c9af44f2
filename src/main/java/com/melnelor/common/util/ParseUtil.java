/*
 * Converts a list of loosely typed items, such as maps, into objects of one class with Jackson.
 */
package com.melnelor.common.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

/**
 * 类型转换工具
 */
public class ParseUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static <T> List<T> parseList(Class<T> clazz, List<?> list) {
        return list.stream().map(item -> MAPPER.convertValue(item, clazz)).toList();
    }
}
