/*
 * Declares the HTTP client for the remote report service, registered only when the local
 * ReportController class is absent from the classpath.
 */
package com.melnelor.micro.client;

import com.melnelor.api.report.remote.ReportRemoteService;

import feign.Response;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The service name and base path come from properties, defaulting to dist-micro-report and
 * /dist-micro-report; /report is appended to the base path, and contextId keeps this client's bean
 * separate from other clients of the same service.
 */
@FeignClient(name = "${dist.micro.report.name:dist-micro-report}", path = "${dist.micro.report.context-path:/dist-micro-report}/report", contextId = "ReportFeignClient")
@ConditionalOnMissingClass("com.melnelor.report.controller.ReportController")
public interface ReportFeignClient extends ReportRemoteService {

    /**
     * Returns the raw Feign Response, so the export body is passed back without being decoded into
     * an object.
     */
    @GetMapping("/exportReport")
    Response exportReport(@RequestParam("reportIds") String[] reportIds);
}
