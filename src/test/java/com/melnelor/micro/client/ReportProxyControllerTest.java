/*
 * Starts the application on a random port against an in-process ReportServiceStub and drives each
 * /report endpoint through TestRestTemplate, with a few direct calls to the controller bean and
 * the Feign client. The stub launches before the context and registers as the discovery instance
 * of dist-micro-report. Every test shares that stub and its in-memory data, so deletions and edits
 * made by one test stay visible to later ones. Expected values come from the stub's seed data,
 * such as report r1 named Sales.
 */
package com.melnelor.micro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.melnelor.api.report.dto.ReportDTO;
import com.melnelor.api.report.dto.ReportRevisionDTO;
import com.melnelor.common.util.data.Result;
import com.melnelor.micro.MicroApplication;
import com.melnelor.stub.ReportServiceStub;

import feign.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest(classes = MicroApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ReportProxyControllerTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ReportProxyController controller;

    @Autowired
    private ReportFeignClient feignClient;

    @DynamicPropertySource
    static void reportService(DynamicPropertyRegistry registry) {
        // Command-line arguments override the builder's server.port=8081 default, so port 0 picks
        // a free port, which local.server.port then reports.
        String port = ReportServiceStub.start("--server.port=0").getEnvironment().getProperty("local.server.port");
        registry.add("spring.cloud.discovery.client.simple.instances.dist-micro-report[0].uri", () -> "http://localhost:" + port);
    }

    private <T> T get(String path, Class<T> type) {
        return rest.getForObject("/report/" + path, type);
    }

    private <T> T post(String path, Object body, Class<T> type) {
        return rest.postForObject("/report/" + path, body, type);
    }

    @Test
    void searchReport() {
        // The stub matches parameters by substring: groupPath fin matches two reports, and
        // pageSize 1 returns only the first.
        JsonNode result = post("searchReport", Map.of("pageSize", 1, "params", Map.of("groupPath", "fin")), JsonNode.class);
        assertEquals(2, result.get("total").asInt());
        assertEquals(1, result.get("rows").size());
        assertEquals("r1", result.at("/rows/0/id").asText());
    }

    @Test
    void getGroupPaths() {
        // Order matters here: the stub returns group paths distinct and sorted.
        assertEquals(List.of("finance", "hr"), get("getGroupPaths", List.class));
    }

    @Test
    void getReportById() {
        assertEquals("Sales", get("getReportById?reportId=r1", ReportDTO.class).getName());
    }

    @Test
    void removeReportByIds() {
        assertEquals(200, post("removeReportByIds?reportIds=r4", null, Result.class).getCode());
        // A missing report arrives as an empty body, which getForObject reads as null.
        assertNull(get("getReportById?reportId=r4", ReportDTO.class));
    }

    @Test
    void listReportRevisions() {
        assertEquals(2, get("listReportRevisionByReportIds?reportIds=r1,r2", ReportRevisionDTO[].class).length);
        assertEquals("v1", get("listReportRevisionByReportId?reportId=r1", ReportRevisionDTO[].class)[0].getId());
    }

    @Test
    void getReportRevisions() {
        assertEquals("sales v1", get("getReportRevisionById?reportRevisionId=v1", ReportRevisionDTO.class).getContent());
        assertEquals("costs v2", get("getReportRevisionDTOById?reportRevisionId=v2", ReportRevisionDTO.class).getContent());
    }

    @Test
    void removeReportRevisionByIds() {
        assertEquals(200, post("removeReportRevisionByIds?reportRevisionIds=v6", null, Result.class).getCode());
        assertNull(get("getReportRevisionById?reportRevisionId=v6", ReportRevisionDTO.class));
        // Nothing is left to remove, so the stub returns a Result with code 404; the HTTP status
        // is not checked.
        assertEquals(404, post("removeReportRevisionByIds?reportRevisionIds=v6", null, Result.class).getCode());
    }

    @Test
    void activateReportRevisionById() {
        assertEquals("v5", post("activateReportRevisionById?reportRevisionId=v5", null, ReportDTO.class).getRevisionId());
    }

    @Test
    void cloneReportRevisionById() {
        ReportRevisionDTO copy = post("cloneReportRevisionById?reportRevisionId=v5", null, ReportRevisionDTO.class);
        assertNotEquals("v5", copy.getId());
        assertEquals("staff v5", get("getReportRevisionById?reportRevisionId=" + copy.getId(), ReportRevisionDTO.class).getContent());
    }

    @Test
    void saveReportRevision() {
        // Without an id in the body the stub assigns a random UUID.
        String id = post("saveReportRevision", Map.of("reportId", "r3", "content", "new"), ReportRevisionDTO.class).getId();
        assertEquals("new", get("getReportRevisionById?reportRevisionId=" + id, ReportRevisionDTO.class).getContent());
    }

    @Test
    void saveContentByRevisionId() {
        assertEquals("changed", post("saveContentByRevisionId?reportRevisionId=v3&content=changed", null, ReportRevisionDTO.class).getContent());
    }

    @Test
    void getReportByRevisionId() {
        // Calls the controller bean directly, so the typed Java return value is checked without
        // HTTP.
        assertEquals("r3", controller.getReportByRevisionId("v3").getId());
    }

    @Test
    void previewAndDesignReport() {
        // The single entry year=2026 is joined after ? by the stub; Map.of would give no fixed
        // order for several entries.
        assertEquals("/preview/v1?year=2026", post("previewReport?reportRevisionId=v1", Map.of("year", 2026), ReportRevisionDTO.class).getUrl());
        assertEquals("/design/v2", post("designDap5Report?reportRevisionId=v2", null, ReportRevisionDTO.class).getUrl());
    }

    @Test
    void listReportByIds() {
        assertEquals("Costs", get("listReportByIds?ids=r2", ReportDTO[].class)[0].getName());
        assertEquals("Sales", controller.listReportByIds(List.of("r1")).get(0).getName());
    }

    @Test
    void getPdfBatchPrintUrl() {
        // The helper prefixes /report/, so the request goes to /report/report/pdfBatchPrint/url.
        assertEquals("/pdfBatchPrint?projectId=7&reportRevisionIds=a,b", get("report/pdfBatchPrint/url?projectId=7&reportRevisionIds=a,b", String.class));
    }

    @Test
    void exportReport() throws IOException {
        // Try-with-resources closes the raw Feign response; the body is only checked to contain
        // r1's name.
        try (Response response = feignClient.exportReport(new String[] {"r1"})) {
            assertTrue(new String(response.body().asInputStream().readAllBytes()).contains("Sales"));
        }
    }

    @Test
    void apiDocs() {
        JsonNode docs = rest.getForObject("/v3/api-docs", JsonNode.class);
        assertEquals(17, docs.get("paths").size());
        // In JSON Pointer ~1 escapes /, so this reads the /report/getGroupPaths entry.
        assertEquals("组件-报表", docs.at("/paths/~1report~1getGroupPaths/get/tags/0").asText());
        assertEquals("获取所有分组", docs.at("/paths/~1report~1getGroupPaths/get/summary").asText());
    }

    @Test
    void remoteErrorReachesCallerAsErrorStatus() {
        // No revision has id none, so the stub throws while updating; the caller must then see a
        // 5xx status.
        assertTrue(rest.postForEntity("/report/saveContentByRevisionId?reportRevisionId=none&content=x", null, String.class).getStatusCode().is5xxServerError());
    }
}
