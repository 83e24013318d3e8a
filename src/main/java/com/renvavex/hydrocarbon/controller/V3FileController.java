/*
 * Serves stored byte content looked up by model code, file code and file name, and accepts
 * uploads. A whole-file GET takes its Content-Type from the static suffix table. Any request
 * carrying a Range header is handed to fileChunkDownload, which parses a single byte range,
 * answers 416 for invalid bounds and sends at most 1,000,000 bytes per response. Uploads are
 * stored through the current authority service and answered with a "$blob:" key, and the text
 * route always sends octet-stream.
 */
package com.renvavex.hydrocarbon.controller;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;
import com.renvavex.hydrocarbon.web.bytesinfo.BytesInfoBean;
import com.renvavex.hydrocarbon.web.bytesinfo.BytesInfoUtils;
import com.renvavex.hydrocarbon.web.resolver.RequestCriteria;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * * BlobModel的Controller使用
 *
 */
@RestController
@RequestMapping("/v3")
public class V3FileController {

    /**
     * Maps a lowercase suffix to its MIME type; it is filled once in the static block and only
     * read afterwards, and getFile appends ";charset=utf-8" to whatever it finds. Several suffixes
     * share a value, for example jar and rar both map to application/gzip.
     */
    private static Map<String, String> mimeTypes = null;
    static {
        mimeTypes = new HashMap<String, String>();
        mimeTypes.put("pdf", "application/pdf");

        // 压缩文件
        mimeTypes.put("zip", "application/zip");
        mimeTypes.put("gzip", "application/gzip");
        mimeTypes.put("jar", "application/gzip");
        mimeTypes.put("rar", "application/gzip");

        // 含格式文件
        mimeTypes.put("xls", "application/vnd.ms-excel");//Excel文件格式
        mimeTypes.put("xlsx", "application/vnd.ms-excel");//Excel文件格式
        mimeTypes.put("doc", "application/msword");//Word文件后缀(应用程序是.dot、.docx)
        mimeTypes.put("docx", "application/msword");//Word文件后缀(应用程序是.dot、.docx)
        mimeTypes.put("dot", "application/msword");//Word文件后缀(应用程序是.dot、.docx)
        mimeTypes.put("exe", "application/x-msdownload");

        mimeTypes.put("dll", "application/x-msdownload");
        mimeTypes.put("jpg", "application/x-jpg");
        mimeTypes.put("ppt", "application/x-ppt");//幻灯片
        mimeTypes.put("txt", "text/plain");// 文本文件
        mimeTypes.put("png", "image/png");
        mimeTypes.put("gif", "image/gif");
        mimeTypes.put("ico", "image/x-ico");

        // 媒体文件
        mimeTypes.put("mp3", "audio/mp3");//声音文件
        mimeTypes.put("asf", "video/x-ms-asf");//ASF (高级流格式)，一种微软开发的文件格式，用来在网际网络上传输声音和影像(视频)
        mimeTypes.put("avi", "video/avi");//视频文件
        mimeTypes.put("mp4", "video/mpeg4");
        mimeTypes.put("wmv", "video/x-ms-wmv");
        mimeTypes.put("mpv", "video/mpg");
    }

    /**
     * fileModel文件下载
     */
    @RequestMapping(path = "files/{modelCode}/{fileCode}/{fileName}", method = RequestMethod.GET)
    public ResponseEntity<byte[]> getFile(HttpServletRequest request, @PathVariable String modelCode, @PathVariable String fileCode,
                                          @PathVariable String fileName, @RequestParam(required = false) String disposition, ApiUser user) throws UnsupportedEncodingException {
        //视频分段下载
        if (request.getHeader("Range") != null) {
            // Any Range header, whatever its content, routes here, so ranged requests ignore the
            // disposition parameter and the suffix table; the chunk path takes its type from the
            // servlet container instead.
            return fileChunkDownload(request, modelCode, fileCode, fileName);
        }
        BytesInfoVO attach = BytesInfoUtils.findBytesInfo(modelCode, fileCode, fileName);
        if (attach == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        } else {
            try {
                new String(fileName.getBytes("UTF-8"), "iso-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            HttpHeaders headers = new HttpHeaders();

            String mimeType = null;
            String suffix = attach.getSuffix();
            if (suffix != null) {
                // Lowercasing lets a suffix such as "PDF" match the "pdf" key, giving
                // "application/pdf;charset=utf-8"; an unknown suffix such as "webp" leaves
                // mimeType null, so it falls to the octet-stream default below.
                mimeType = mimeTypes.get(suffix.toLowerCase());
                if (mimeType != null) {
                    mimeType += ";charset=utf-8";
                }
                // todo 情况较多，暂时仅判断了部分
            }
            if (mimeType == null) {
                mimeType = "application/octet-stream;charset=utf-8";
            }
            headers.set(HttpHeaders.CONTENT_TYPE, mimeType);
            // The header is added only when disposition is exactly "attachment"; the stored name
            // is URL-encoded as UTF-8, and a null name is replaced by a new UID string from
            // UidManager.
            if (disposition != null && disposition.equals("attachment")) {
                headers.set(HttpHeaders.CONTENT_DISPOSITION, "attachment;filename=" + (attach.getName() != null ? URLEncoder.encode(attach.getName(), "UTF-8") : UidManager.getStringUID()));//设置填写好的文件名
            }
            return new ResponseEntity<>(attach.getBody(), headers, HttpStatus.OK);
        }
    }

    /**
     * 文件分段下载（视频流、大文件）
     */
    public ResponseEntity<byte[]> fileChunkDownload(HttpServletRequest request, @PathVariable String modelCode, @PathVariable String fileCode,
                                                    @PathVariable String fileName) {
        BytesInfoVO attach = BytesInfoUtils.findBytesInfo(modelCode, fileCode, fileName);
        if (attach == null || attach.getBody() == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
        //要下载的文件内容
        byte[] data = attach.getBody();

        long fileSize = data.length;
        long fromPos = 0, toPos = fileSize - 1;
        //Http 要求在 Header 里面有 range ，接受到这个要求后，回复 Response 里带上 Content-Range
        String rangeString = request.getHeader("Range");
        //Range的格式为：Range:bytes=[文件块的开始字节]-[文件块的结束字节]
        if (rangeString != null && rangeString.contains("bytes=") && rangeString.contains("-")) {
            // Keeps the text after the last '=', so "bytes=500-999" becomes "500-999" and splits
            // into ["500", "999"]. split drops trailing empty strings, so "1024-" yields one
            // element, while "-500" yields ["", "500"], which the startsWith test catches. A
            // multi-range value such as "0-1,5-9" splits into three parts, matches no branch and
            // leaves the whole file selected.
            rangeString = rangeString.substring(rangeString.lastIndexOf("=") + 1).trim();
            String ranges[] = rangeString.split("-");
            try {
                //根据 Range 下载
                if (ranges.length == 1 || rangeString.startsWith("-")) {
                    //情况一：以 - 开头，取资源末尾该数值个字节
                    if (rangeString.startsWith("-")) {
                        // Suffix form: for a 1200-byte file, "-500" gives fromPos 700 and keeps
                        // toPos 1199; a count larger than the file is held at 0.
                        fromPos = Math.max(0, fileSize - Long.parseLong(rangeString.substring(1)));
                    }
                    //情况二：bytes=1024- 从偏移 1024 的字节开始到资源末尾的数据
                    else if (rangeString.endsWith("-")) {
                        fromPos = Long.parseLong(ranges[0]);
                    }
                }
                //情况三：bytes=1024-2048 从偏移 1024 到偏移 2048 的字节数据
                else if (ranges.length == 2) {
                    //fromPos 为起始字节的偏移量
                    fromPos = Long.parseLong(ranges[0]);
                    //toPos 为结束字节的偏移量
                    toPos = Long.parseLong(ranges[1]);
                }
            } catch (NumberFormatException e) {
                // Every branch parses fromPos before toPos, and a failure leaves toPos at its
                // default. A non-numeric bound therefore selects 0 to length minus two, e.g. 0-998
                // for 1000 bytes.
                fromPos = 0;
                toPos -= 1;
            }
        }
        //结束位置超出文件末尾时截取到文件末尾，起止位置无效时返回 416
        if (toPos > fileSize - 1) {
            toPos = fileSize - 1;
        }
        // The case toPos == fromPos - 1 still passes. So "bytes=1000-" on a 1000-byte file yields
        // a zero-length 206 reply with Content-Range bytes 1000-999/1000, and an empty file passes
        // the same way.
        if (fromPos < 0 || toPos < fromPos - 1) {
            HttpHeaders rangeHeaders = new HttpHeaders();
            rangeHeaders.set(HttpHeaders.CONTENT_RANGE, "bytes */" + fileSize);
            return new ResponseEntity<>(rangeHeaders, HttpStatus.REQUESTED_RANGE_NOT_SATISFIABLE);
        }
        //请求的下载长度
        long downLength = toPos - fromPos + 1;
        //要下载的长度，单次最多 1000000 字节，超出时相应截短结束位置
        long contentLength = downLength;
        // A request for bytes 0-4999999 is cut to 1,000,000 bytes with toPos 999999, and
        // Content-Range reports that shortened end.
        if (contentLength > 1000000) {
            contentLength = 1000000;
            toPos = fromPos + 1000000 - 1;
        }
        //文件的Content-Type
        String contentType = request.getServletContext().getMimeType(fileName);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentDispositionFormData("attachment", fileName);
        headers.set(HttpHeaders.ACCEPT_RANGES, "bytes");
        headers.set(HttpHeaders.CONTENT_TYPE, contentType);
        headers.set(HttpHeaders.CONTENT_LENGTH, String.valueOf(contentLength));
        //HttpHeaders.CONTENT_RANGE，表示传递的内容范围
        headers.set(HttpHeaders.CONTENT_RANGE, "bytes " + fromPos + "-" + toPos + "/" + (data.length));
        // The int casts hold because contentLength is at most 1,000,000 and fromPos is at most the
        // array length.
        byte[] body = new byte[(int) contentLength];
        System.arraycopy(attach.getBody(), (int) fromPos, body, 0, (int) contentLength);
        return new ResponseEntity<>(body, headers, HttpStatus.PARTIAL_CONTENT);
    }

    @RequestMapping(path = "upload", method = RequestMethod.POST)
    public ResponseJSON uploadFile(HttpServletRequest request, RequestCriteria composite, ApiUser user) {
        JSONObjectResponse jsonResponse = new JSONObjectResponse();
        try {
            // A missing "file" entry or a value of another type throws. The catch turns that, or
            // any failure while storing, into the error message instead of a fault response.
            BytesInfoVO attach = (BytesInfoVO) composite.getCriteria().get("file");
            AuthorityManager.getCurrent().getAuthorityService().storeObject(attach.getCode(), new BytesInfoBean(attach));
            jsonResponse.put("fileKey", "$blob:" + attach.getCode());
        } catch (Exception e) {
            jsonResponse.setErrorMessage("文件上传失败！！");
        }
        return jsonResponse;
    }

    /**
     * 下载文件流
     *
     * @param modelCode 模型标识
     * @param fileName  文件名称
     */
    @RequestMapping(path = "files/text/{modelCode}/{fileCode}/{fileName}", method = RequestMethod.GET)
    public ResponseEntity<byte[]> getFileText(HttpServletRequest request, @PathVariable String modelCode, @PathVariable String fileCode,
                                              @PathVariable String fileName, ApiUser user) {
        BytesInfoVO attach = BytesInfoUtils.findBytesInfo(modelCode, fileCode, fileName);
        if (attach == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        } else {
            String downloadFileName = fileName;
            try {
                // Re-reading the UTF-8 bytes as ISO-8859-1 puts one byte in each header character,
                // so a non-ASCII name reaches the Content-Disposition header as its raw UTF-8
                // bytes.
                downloadFileName = new String(fileName.getBytes("UTF-8"), "iso-8859-1");//为了解决中文名称乱码问题
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                downloadFileName = "A File";
            }
            HttpHeaders headers = new HttpHeaders();
            headers.setContentDispositionFormData("attachment", downloadFileName);

            attach.getSuffix();
            headers.set(HttpHeaders.CONTENT_TYPE, "application/octet-stream;charset=utf-8");//设置正常的文件下载格式

            // This route answers 201 Created with the full body, while getFile answers 200.
            return new ResponseEntity<>(attach.getBody(), headers, HttpStatus.CREATED);

        }
    }

}
