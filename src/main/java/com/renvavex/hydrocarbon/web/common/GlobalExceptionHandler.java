/*
 * Turns three security exceptions thrown from controllers into short plain-text responses with
 * fixed HTTP statuses instead of a default error page. A not-logged-in error maps to 403 and a
 * missing permission to 405. A not-started error maps to 500 and sends the exception's message as
 * the body. Each case is written to the log at info level with the exception message.
 */
package com.renvavex.hydrocarbon.web.common;

import com.renvavex.hydrocarbon.security.MissingPermissionException;
import com.renvavex.hydrocarbon.security.NotLoggedInException;
import com.renvavex.hydrocarbon.security.NotStartedException;

import javax.annotation.Priority;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
@Priority(value = 1)
public class GlobalExceptionHandler {
    private Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);


    /**
     * 无访问权限异常
     */
    @ResponseBody
    @ExceptionHandler(value = NotLoggedInException.class)
    @ResponseStatus(value = HttpStatus.FORBIDDEN)
    private String handleAccessDenied(NotLoggedInException ex) {
        log.info("Insufficient access rights. {}", ex.getMessage());
        // The body is always the fixed word Forbidden, so clients tell this case apart only by the
        // 403 status.
        return "Forbidden";
    }

    /**
     * 权限异常
     */
    @ResponseBody
    @ExceptionHandler(value = MissingPermissionException.class)
    @ResponseStatus(value = HttpStatus.METHOD_NOT_ALLOWED)
    private String handleNotPermitted(MissingPermissionException ex) {
        log.info("Insufficient access rights. {}", ex.getMessage());
        // Same body as the not-logged-in handler; only the 405 status distinguishes a missing
        // permission.
        return "Forbidden";
    }

    /**
     * 返回异常信息
     */
    @ResponseBody
    @ExceptionHandler(value = NotStartedException.class)
    @ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
    private String handleServerError(NotStartedException ex) {
        log.info("Insufficient access rights. {}", ex.getMessage());
        // Unlike the other two handlers, the exception's own message text is returned to the
        // client as the body.
        return ex.getMessage();
    }
}
