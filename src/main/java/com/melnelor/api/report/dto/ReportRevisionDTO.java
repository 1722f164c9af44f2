/*
 * One report revision with its content and a generated URL.
 */
package com.melnelor.api.report.dto;

import lombok.Data;

/**
 * 报表版本
 */
@Data
public class ReportRevisionDTO {

    private String id;

    private String reportId;

    private String content;

    private String url;
}
