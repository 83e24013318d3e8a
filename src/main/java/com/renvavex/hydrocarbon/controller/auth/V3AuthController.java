/*
 * Exposes the /v3/auth endpoints that log users in and out, serve a captcha, publish the RSA
 * public key, reset passwords and manage per-user context sources. A typical encrypted login first
 * fetches the key from /ras-pubkey and, when needed, an image from /kaptcha. The client then sends
 * RSA-encrypted JSON user info to /hctoken or /hcuser, which decrypt it with the store's private
 * half, reject data older than ten minutes, check the captcha and ask AuthorityService for a
 * token. Every endpoint looks up the AuthorityService afresh through
 * AuthorityManager.getCurrent(), and that service holds the shared state: issued tokens, stored
 * captcha texts and the per-username captcha-required flag.
 */
package com.renvavex.hydrocarbon.controller.auth;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.code.kaptcha.impl.DefaultKaptcha;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.crypto.RsaHelper;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.bond.entity.query.TemplateQuery;
import com.renvavex.hydrocarbon.bond.entity.service.ModuleEntityService;
import com.renvavex.hydrocarbon.metadata.ApiTmplConfigProvider;
import com.renvavex.hydrocarbon.rmi.dto.ClientUserInfo;
import com.renvavex.hydrocarbon.rmi.dto.RespUserInfo;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;
import com.renvavex.hydrocarbon.security.auth.AuthorityService;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.security.user.ContextSourceValue;
import com.renvavex.hydrocarbon.security.user.Token;
import com.renvavex.hydrocarbon.security.user.UserInfo;
import com.renvavex.hydrocarbon.security.user.UserInfoCache;
import com.renvavex.hydrocarbon.service.impl.EntityMessageHelper;
import com.renvavex.hydrocarbon.tmpl.dto.config.ContextSourceConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.util.FileUtils;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;
import com.renvavex.hydrocarbon.web.resolver.RequestCriteria;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v3/auth")
public class V3AuthController {
    @Resource
    ModuleEntityService entityService;
    @Resource
    ApiTmplConfigProvider tJsonService;
    private static Logger log = LoggerFactory.getLogger(V3AuthController.class);
    /**
     * Produces both the random captcha text and its rendered image in generateVerificationCode.
     */
    @Autowired
    private DefaultKaptcha producer;


    /**
     * Plain-text login. It takes the credentials as request parameters and never checks or sets
     * the captcha-required flag.
     */
    @RequestMapping(value = "/token", method = {RequestMethod.GET,RequestMethod.POST})
    public ResponseJSON getToken(@RequestParam String username, @RequestParam String password, String clientIp, String clientType) {
        log.debug(clientIp);
        JSONObjectResponse res = new JSONObjectResponse();
        AuthorityService authorityService = AuthorityManager.getCurrent().getAuthorityService();

        // A missing parameter is rejected by @RequestParam before this point, so this only catches
        // empty strings.
        if (!username.isEmpty() && !password.isEmpty()) {
            // Returns null when the credentials do not match, which selects the error branch
            // below.
            String token = authorityService.issueToken(clientType, username, password, clientIp);

            if (token != null) {
                res.put("token", token);
            } else {
                res.setErrorMessage("密码错误或用户不存在");
                log.info("{} login failed.Password error or user does not exist.", username);
            }
        } else {
            res.setErrorMessage("账号密码不能为空");
            log.info("{} login failed.Account and password cannot be blank.", username);
        }

        return res;
    }

    /**
     * Encrypted login with captcha support. The userInfo parameter is a ciphertext of a JSON
     * ClientUserInfo. kaptchaToken and kaptchaText must be the key from /kaptcha and the text the
     * user read off its image.
     */
    @RequestMapping(value = "/hctoken", method = RequestMethod.GET)
    public ResponseJSON getToken(@RequestParam String userInfo,String kaptchaToken,String kaptchaText, String clientIp, String clientType) {
        log.debug(clientIp);
        JSONObjectResponse res = new JSONObjectResponse();
        if (StringUtils.isEmpty(userInfo)) {
            res.setErrorMessage("提交信息有误！！");
            return res;
        }
        String username  = null;
        try {
            AuthorityService authorityService = AuthorityManager.getCurrent().getAuthorityService();
            // Decrypts with the store's value, the half that pairs with the key published by
            // /ras-pubkey.
            String uInfo = RsaHelper.decrypt(userInfo, authorityService.getStore().getValue());

            if (StringUtils.isEmpty(userInfo)) {
                res.setErrorMessage("提交信息有误！！");
                return res;
            }
            ClientUserInfo info = JSONObject.parseObject(uInfo, ClientUserInfo.class);
            username = info.getUsername();
            String password = info.getPassword();
            Date date =info.getDate();
            // The window is 1000*60*10 = 600000 ms, ten minutes. A payload dated 12:00:00 is
            // accepted until 12:10:00 server time and refused after that, so a fast client clock
            // also fails here.
            if ((date.getTime()+1000*60*10) < new Date().getTime()) {
                res.setErrorMessage("数据已过期或客户机时间设置有误！！");
                return res;
            }
            // An empty username or password still sets the captcha-required flag for that
            // username, so the next attempt must carry a captcha.
            if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)){
                authorityService.requireKaptcha(username);
                res.setErrorMessage("账号密码不能为空");
                return res;
            }
            // The captcha is only demanded after an earlier failure has flagged this username. A
            // first attempt goes straight to issueToken.
            if (authorityService.isKaptchaRequired(username)){
                // getValue returns the text stored under kaptchaToken by /kaptcha. If nothing is
                // stored, equalsIgnoreCase(null) is false and the attempt fails. Letter case is
                // ignored, so "aB3x" matches "AB3X".
                if (StringUtils.isEmpty(kaptchaToken) || StringUtils.isEmpty(kaptchaText) || !kaptchaText.equalsIgnoreCase(authorityService.getValue(kaptchaToken))){
                    authorityService.requireKaptcha(username);
                    res.setErrorMessage("验证码输入有误或已过期，请重新输入");
                    return res;
                }
            }
            String token = authorityService.issueToken(clientType, username, password, clientIp);

            if (token != null) {
                // A successful login clears the flag, so the next login needs no captcha until
                // another failure.
                authorityService.clearKaptchaRequired(username);
                res.put("token", token);
                // When the client marks the login as default, the username and password are
                // written as the two default-credential properties through
                // FileUtils.writeProperties.
                if (info.isDefault()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("hydrocarbon.authority.default-username", username);
                    map.put("hydrocarbon.authority.default-password", password);
                    FileUtils.writeProperties(map);

                }
            } else {
                authorityService.requireKaptcha(username);
                res.setErrorMessage("密码错误或用户不存在");
                return res;
            }
        }  catch (Exception e) {
            // Any exception's own message reaches the client. The generic parse-error text is used
            // only when that message is blank.
            String message = StringHelper.isBlank(e.getMessage()) ? "信息解析错误！！请刷新重试" : e.getMessage();
            log.warn("{} login failed.{}", username, message);
            e.printStackTrace();
            res.setErrorMessage(message);
            return res;

        }

        return res;
    }

    /**
     * Replaces the caller's context sources with the ones chosen in the JSON string under the
     * "context" criterion. The response carries no data either way.
     */
    @RequestMapping(value = "/context", method = RequestMethod.POST)
    public ResponseJSON setContext(RequestCriteria requestCriteria, ApiUser user) {
        JSONObjectResponse res = new JSONObjectResponse();
        Map<String, Object> criteria;

        // Without a "context" entry nothing changes, and the user's existing context source map is
        // kept.
        if ((criteria = requestCriteria.getCriteria()).get("context") != null) {
            String contextJson = (String) criteria.get("context");
            JSONObject context = JSONObject.parseObject(contextJson);
            UserInfo userInfo = user.getUserInfo();
            fillContextSources(context, userInfo);
        }

        return res;
    }

    /**
     * Same encrypted login as /hctoken but without any captcha check. It returns token, user code,
     * nickname and program code as one JSON object instead of a bare token.
     */
    @RequestMapping(value = "/hcuser", method = RequestMethod.GET)
    public ResponseJSON matchUser(@RequestParam String userInfo,String clientIp, String clientType,String programToken) {
        log.debug(clientIp);
        JSONObjectResponse res = new JSONObjectResponse();
        if (StringUtils.isEmpty(userInfo)) {
            res.setErrorMessage("提交信息有误！！");
            return res;
        }
        String username = null;
        try {
            AuthorityService authorityService = AuthorityManager.getCurrent().getAuthorityService();
            String uInfo = RsaHelper.decrypt(userInfo, authorityService.getStore().getValue());
            if (StringUtils.isEmpty(userInfo)) {
                res.setErrorMessage("提交信息有误！！");
                return res;
            }
            ClientUserInfo info = JSONObject.parseObject(uInfo, ClientUserInfo.class);
            Date date =info.getDate();
            username = info.getUsername();
            String password = info.getPassword();
            // A missing date is refused here with the expiry message, using the same ten-minute
            // window as /hctoken.
            if (date == null || (date.getTime()+1000*60*10) < new Date().getTime()) {
                res.setErrorMessage("数据已过期或客户机时间设置有误！！");
                return res;
            }
            // The captcha flag is set only when a username is present, so a payload with no
            // username flags nobody.
            if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)){
                if (!StringUtils.isEmpty(username)){
                    authorityService.requireKaptcha(username);
                }
                res.setErrorMessage("账号密码不能为空");
                return res;
            }
            // The program code from the payload is set before issueToken runs and is echoed back
            // in the response.
            MetadataFacade.setProgramCode(info.getProgramCode());
            String token  = authorityService.issueToken(clientType, username, password, clientIp);
            // Success is judged by looking the token back up. A null lookup is treated as wrong
            // credentials and flags the username for a captcha.
            Token t = authorityService.findToken(token);
            if (t != null) {
                RespUserInfo respUserInfo = new RespUserInfo();
                respUserInfo.setToken(token);
                respUserInfo.setUserCode(t.getUser().getUserInfo().getCode());
                respUserInfo.setUserNickName(t.getUser().getUserInfo().getNickname());
                respUserInfo.setProgramCode(info.getProgramCode());
                // fastjson turns the RespUserInfo bean into a JSONObject, which becomes the whole
                // response body.
                JSONObject jsonObject = (JSONObject) JSONObject.toJSON(respUserInfo);
                res.setJsonObject(jsonObject);
            } else {
                authorityService.requireKaptcha(username);
                res.setErrorMessage("密码错误或用户不存在");
                return res;
            }


        } catch (Exception e) {
            // Unlike /hctoken, every exception is reported to the client with the same fixed
            // parse-error text. The real message only goes to the log.
            log.warn("{} login failed.{}", username, e.getMessage());
            e.printStackTrace();
            res.setErrorMessage("信息解析错误！！请刷新重试");
            return res;

        }
        log.info("{} login succeeded.", username);

        return res;
    }


    /**
     * Builds a fresh context source map on userInfo from the configured API context sources. Each
     * source is looked up in the client JSON by its config id, and only the first array element of
     * each is used.
     */
    private void fillContextSources(JSONObject context, UserInfo userInfo) {
        Map<String, ContextSourceValue> map = new HashMap<>();
        // The new map is attached before it is filled, so sources absent from the JSON are dropped
        // from the user's previous selection.
        userInfo.setContextSourceMap(map);
        List<ContextSourceConfig> list = tJsonService.getApiContextSources();

        if (list != null) {
            for (ContextSourceConfig config : list) {
                // Config ids are matched as strings, so an id of 12 reads the array under key
                // "12".
                JSONArray values = context.getJSONArray(config.getId().toString());

                if (values != null) {
                    ContextSourceValue value = new ContextSourceValue();

                    // Entries are keyed by module name. Two configs with the same module name
                    // leave only the later one.
                    map.put(config.getModuleName(), value);

                    // Raw value has the form "<value>@R@<display text>"
                    String valueRaw = values.getString(0);
                    // Given "A01@R@North", contextValue is "A01" and displayValue is "North". The
                    // selected set keeps the whole raw string "A01@R@North".
                    String contextValue = valueRaw.split("@R@")[0];
                    String displayValue = valueRaw.split("@R@")[1];

                    value.setValues(new HashSet<>(Arrays.asList(contextValue)));
                    value.setSelectedValues(new HashSet<>(Arrays.asList(valueRaw)));
                    value.setContent(displayValue);
                    value.setLabel(config.getTitle());
                    value.setModuleName(config.getModuleName());
                }
            }
        }
    }

    /**
     * Logout. It removes the caller's token and reports an error when there was no user, no token
     * or nothing was removed.
     */
    @RequestMapping(value = "/token", method = RequestMethod.DELETE)
    public ResponseJSON cancelToken(ApiUser apiUser) {
        JSONObjectResponse res = new JSONObjectResponse();
        boolean exist= false;
        if (apiUser != null) {
            if (apiUser.getToken() != null) {
                AuthorityService authorityService = AuthorityManager.getCurrent().getAuthorityService();
                exist = authorityService.removeToken(apiUser.getToken());
            }
        }
        // exist can only be true after removeToken returned true, and that requires a non-null
        // apiUser.
        if (exist) {
            log.info("{} Exit Login.", apiUser.getUserInfo().getUserName());
        }else{
            res.setErrorMessage("异常退出");
            log.info("{} Exit Login exception.", apiUser != null ? apiUser.getUserInfo().getUserName() : null);
        }
        return res;
    }

    /**
     * Creates a captcha and returns it as a Base64 data URI together with the kaptchaToken key.
     * The client must send that key back with the typed text to /hctoken.
     */
    @RequestMapping(value = "/kaptcha", method = RequestMethod.POST)
    public ResponseJSON generateVerificationCode() throws Exception{
        JSONObjectResponse res = new JSONObjectResponse();
        String text = producer.createText();
        BufferedImage image = producer.createImage(text);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ImageIO.write(image,"jpg",outputStream);
        byte[] bytes = outputStream.toByteArray();
        String str = Base64.getEncoder().encodeToString(bytes);
        res.put("img","data:image/png;base64,"+str);
        // A new UID per request, so each captcha text is stored under its own key in
        // AuthorityService.
        String key = UidManager.getStringUID();
        AuthorityService authorityService = AuthorityManager.getCurrent().getAuthorityService();
        authorityService.storeValue(key, text);
        res.put("kaptchaToken",key);
        return res;
    }

    /**
     * Publishes the RSA key that clients use to encrypt their login payloads and passwords.
     */
    @RequestMapping(value = "/ras-pubkey", method = RequestMethod.GET)
    public ResponseJSON getRasPublickey() throws Exception {
        JSONObjectResponse res = new JSONObjectResponse();
        AuthorityManager manager = AuthorityManager.getCurrent();
        // This is the only endpoint that checks for a missing AuthorityManager. It reports the
        // current program code instead of failing.
        if (manager == null){
            res.setErrorMessage("没有此项目或项目启动失败,"+"programCode:["+MetadataFacade.getProgramCode()+"]");
        }else {
            AuthorityService authorityService = manager.getAuthorityService();
            res.put("rasPubkey",authorityService.getStore().getKey());
        }
        return res;
    }



    /**
     * Changes the caller's password. Both passwords arrive RSA-encrypted with the key from
     * /ras-pubkey. The new one is saved through the user's default detail template.
     */
    @RequestMapping(value = "/password", method = RequestMethod.POST)
    public ResponseJSON resetPassword(@RequestParam String oldPassword, @RequestParam String newPassword,ApiUser user) throws Exception {
        JSONObjectResponse res = new JSONObjectResponse();
        AuthorityService authorityService = AuthorityManager.getCurrent().getAuthorityService();
        oldPassword = RsaHelper.decrypt(oldPassword, authorityService.getStore().getValue());
        newPassword = RsaHelper.decrypt(newPassword, authorityService.getStore().getValue());
        // The emptiness check runs on the decrypted text, after both decrypt calls.
        if (StringUtils.isEmpty(newPassword)){
            res.setErrorMessage("新密码不能为空");
            return res;
        }
        // The old password must match the cached user before anything is written.
        if (!UserInfoCache.matchUser(user.getUserInfo().getUserName(),oldPassword)){
            res.setErrorMessage("原密码不匹配");
            return res;
        }
        // A null template means the user has no detail template to save through, which is reported
        // as a permissions error.
        DtmplConfig dtmplConfig = tJsonService.getApiDefaultDtmplConfig(user);
        if (dtmplConfig == null) {
            res.setErrorMessage("权限不足，请联系管理员");
            return res;
        }
        // The query targets the template's module and the user's own code, so the save updates
        // that user's record. The entity supplies the unique code, user name and new password
        // fields.
        TemplateQuery templateQuery = new TemplateQuery(dtmplConfig.getModuleName(), user.getUserInfo().getCode());
        Map<String, Object> entity = new HashMap<>();
        entity.put("唯一编码", user.getUserInfo().getCode());
        entity.put("用户名", user.getUserInfo().getUserName());
        entity.put("密码", newPassword);
        IntegrationMsg integrationMsg = entityService.saveEntityTree(templateQuery, entity, null);
        if (integrationMsg.success()) {
            res.put("entityCode", integrationMsg.getRecordCode());

            String warnMessage;
            // A successful save can still carry warnings. They are returned as a message without
            // turning the response into an error.
            if (!StringHelper.isEmpty(warnMessage = EntityMessageHelper.getWarnMessage(integrationMsg))) {
                res.setMessage(warnMessage);
            }
        } else {
            String refuseMessage = EntityMessageHelper.getRefuseMessage(integrationMsg);
            res.setErrorMessage(refuseMessage);
        }
        return res;    }

    /**
     * Returns the caller's current context source. configName is always set, even when the user
     * has no user info.
     */
    @RequestMapping(value = "/context-source-value", method = RequestMethod.GET)
    public ResponseJSON getContextSource(ApiUser user) {
        JSONObjectResponse res = new JSONObjectResponse();

        if (user.getUserInfo() != null) {
            res.putObj("value", user.getUserInfo().getContextSource());
        }
        res.put("configName", "contextSourceValue");
        return res;
    }
}
