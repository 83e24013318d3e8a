/*
 * Handles Excel export under /v3. One path exports a single entity synchronously. The other runs a
 * paged export as a background task tracked by an exportId, in four steps: startExport launches
 * the task, statusOfExport is polled for progress or to cancel, download fetches the finished
 * file, and loadWork reports the parameters the task was started with. Task state lives in the
 * SecurityContext that ExportService returns for an exportId. Its isAuthenticated flag is read as
 * "completed" and its isAuthorized flag as "interrupted". Each user's current exportId is stored
 * through the authority service so that only one export per user runs at a time.
 */
package com.renvavex.hydrocarbon.controller.entity;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.VersionEntity;
import com.renvavex.hydrocarbon.bond.dto.EntityVersionItem;
import com.renvavex.hydrocarbon.bond.dto.ExportDataPageInfo;
import com.renvavex.hydrocarbon.bond.entity.query.NamedQuery;
import com.renvavex.hydrocarbon.bond.entity.service.ModuleEntityService;
import com.renvavex.hydrocarbon.metadata.ApiTmplConfigProvider;
import com.renvavex.hydrocarbon.query.ColumnEntityQuery;
import com.renvavex.hydrocarbon.query.EntityQuery;
import com.renvavex.hydrocarbon.security.SecurityContext;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.service.ExportService;
import com.renvavex.hydrocarbon.tmpl.DtmplConfigCache;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.bean.ExportFileResource;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.PollStatusResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = { "/v3" })
public class V3EntityExportController
{
    // Prefix of the per-user key under which the current exportId is stored. The user code is
    // appended to it in startExport.
    private String exportStatusKey = "export_entity_status_uuid";
    @Resource
    ExportService eService;
    @Resource
    ApiTmplConfigProvider tJsonService;
    private static Logger logger = LoggerFactory.getLogger(V3EntityExportController.class);
    @Resource
    ModuleEntityService entityService;
    @Resource
    V3EntityCurdController v3EntityCurdController;

    // Exports one entity immediately. The entity is taken at versionCode when that differs from
    // the latest version, and otherwise at its current state. The config resolved from sourceId
    // and code supplies the module name and the export layout.
    @RequestMapping(path = { "dtmpl/excel" }, method = RequestMethod.GET)
    public ResponseEntity<byte[]> detail(@RequestParam(name = "sourceId") final Long sourceId,
            @RequestParam() final String code, Long versionCode, ApiUser user)
    {
        String operCode = user.getUserInfo().getCode();
        DtmplConfig config = DtmplConfigCache.getConfig(tJsonService, sourceId,
                code.toString(), user);
        JSONObjectResponse jRes = new JSONObjectResponse();
        {
            NamedQuery query = new NamedQuery(config.getModuleName(), code, operCode);
            Entity entity = null;
            EntityVersionItem latestVersion = entityService.getLatestVersion(query);
            // A historical version is tracked only when versionCode is given, a latest version
            // exists and the two differ. For example, versionCode 3 with latest 5 tracks version
            // 3, while versionCode 5 uses the current entity.
            if (versionCode != null && latestVersion != null && !versionCode.equals(latestVersion.getCode()))
            {
                VersionEntity versionEntity = entityService.trackEntity(query, versionCode, null);
                if (versionEntity != null)
                {
                    entity = versionEntity.getEntity();
                }
            }
            // This also covers the case where the tracked version could not be found, so the
            // current entity is exported instead.
            if (entity == null)
            {
                entity = entityService.discoverEntity(query);
            }
            ExportFileResource exportFileResource = null;
            // If exporting throws, exportFileResource stays null and buildBytesExportEntity
            // answers 404 Not Found.
            try
            {
                exportFileResource = eService.exportEntity(entity, config);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return buildBytesExportEntity(exportFileResource);
        }
    }

    @RequestMapping(path = { "/ltmp/data/exporter" }, method = RequestMethod.GET)
    public ResponseJSON startExport(String queryKey, ExportDataPageInfo ePageInfo, Boolean withDetail,
            ApiUser user)
    {
        JSONObjectResponse jRes = new JSONObjectResponse();
        // The key is the prefix plus the user code, so each user has one stored exportId.
        String statusKey = exportStatusKey + user.getUserInfo().getCode();
        String exportId = AuthorityManager.getCurrent().getAuthorityService().getObject(statusKey,
                String.class);
        // A stored export whose context is neither completed (authenticated) nor interrupted
        // (authorized) is treated as still running, and the request is refused with a message. If
        // the context is gone, or the task has finished or been interrupted, a new export may
        // start.
        if (exportId != null)
        {
            SecurityContext securityContext = eService.getStatus(exportId);
            if (securityContext != null && !securityContext.isAuthorized() && !securityContext.isAuthenticated())
            {
                jRes.put("message", "当前已经存在正在导出的进程");
                return jRes;

            }
        }
        EntityQuery query = v3EntityCurdController.getQuery(queryKey, null, user);
        // Only column queries can be exported. Any other or missing query returns a response
        // without an exportId, and the stored key is left unchanged.
        if (query != null && query instanceof ColumnEntityQuery)
        {
            exportId = eService.startExportTask((ColumnEntityQuery) query, ePageInfo, withDetail);
            jRes.put("exportId", exportId);
            AuthorityManager.getCurrent().getAuthorityService().storeObject(statusKey, exportId);
        }
        return jRes;
    }

    @RequestMapping(path = { "/exporter/status" }, method = { RequestMethod.GET, RequestMethod.POST })
    public PollStatusResponse statusOfExport(String exportId, Boolean interrupted, ApiUser user)
    {
        PollStatusResponse jRes = new PollStatusResponse();
        jRes.put("exportId", exportId);
        // A null context means ExportService no longer knows this exportId, which is reported as a
        // timeout below.
        SecurityContext context = eService.getStatus(exportId);
        if (context != null)
        {
            // Setting interrupted=true cancels the task and reports it as broken, without any
            // progress figures.
            if (Boolean.TRUE.equals(interrupted))
            {
                eService.cancelExport(exportId);
                jRes.setBreaked();
            }
            else
            {
                // Progress is read from the context's error count as the current position and its
                // retry count as the total. For example, 40 and 200 report 40 of 200.
                jRes.setCurrent(context.getErrorCount());
                jRes.setTotalCount(context.getRetryCount());
                if (context.isAuthenticated())
                {
                    jRes.setCompleted();
                }
                else if (context.isAuthorized())
                {
                    jRes.setBreaked();
                }
                jRes.setStatusMessage(context.getLastMessageText());
                jRes.putData(context.getAttributes());

            }
            jRes.setSuccessStatus();
        }
        else
        {
            // The same timeout text is set both as the error and as the status message, so a
            // polling client sees it in either field.
            jRes.setErrorMessage("导出已超时，请重新导出");
            jRes.setStatusMessage("导出已超时，请重新导出");
        }
        return jRes;
    }

    @RequestMapping(path = { "/exporter/excel" }, method = RequestMethod.GET)
    public ResponseEntity<byte[]> download(String exportId, ApiUser user)
    {
        ExportFileResource exportFileResource = eService.getExportFile(exportId);
        return buildBytesExportEntity(exportFileResource);
    }

    // Wraps an export file as a byte download. A null resource or any failure while building the
    // response yields 404 Not Found.
    public ResponseEntity<byte[]> buildBytesExportEntity(ExportFileResource exportFileResource)
    {
        if (exportFileResource != null)
        {
            try
            {
                HttpHeaders headers = new HttpHeaders();
                // The UTF-8 bytes of the name are re-read as ISO-8859-1, so each byte becomes one
                // header character and a client that decodes the header as UTF-8 gets the original
                // name back.
                String fileName = new String(exportFileResource.getExportFileName().getBytes("UTF-8"),
                        "iso-8859-1");
                headers.setContentDispositionFormData("attachment", fileName);
                headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);
                return new ResponseEntity<byte[]>(exportFileResource.getBody(), headers,
                        HttpStatus.CREATED);
            }
            catch (Exception e)
            {
                logger.error("下载导出文件时发生错误", e);
            }
        }
        return new ResponseEntity<byte[]>(HttpStatus.NOT_FOUND);
    }

    // Returns the parameters the export task was started with, such as the query key, menu and
    // page range, so a client can restore its export view. For an unknown exportId the response is
    // empty.
    @RequestMapping(path = { "/exporter/init-info" }, method = RequestMethod.GET)
    public ResponseJSON loadWork(String exportId, ApiUser user)
    {
        JSONObjectResponse jRes = new JSONObjectResponse();
        SecurityContext context = eService.getStatus(exportId);
        if (context != null)
        {
            jRes.put("queryKey", context.getParams().get("queryKey"));
            jRes.put("menuId", context.getParams().get("menuId"));
            jRes.put("menuTitle", context.getParams().get("menuTitle"));
            jRes.put("exportId", exportId);
            jRes.put("startPageNo", context.getParams().get("exportPageInfo-startPageNo"));
            jRes.put("endPageNo", context.getParams().get("exportPageInfo-endPageNo"));
            jRes.put("withDetail", context.getParams().get("withDetail"));
        }
        return jRes;
    }
}
