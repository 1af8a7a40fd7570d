/*
 * Base REST controller under /api whose exception handlers turn errors from its own handlers, and
 * from its subclasses' handlers, into plain-text responses. A not-found error gives 404, a
 * validation error 400, a connection-pool timeout 520, and any other runtime error 500 with a
 * fixed message. Unexpected errors are also passed to IssueLogger.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers;

import com.rennero.connectplus.gst.taxpayerapp.exceptions.ResourceNotFoundException;
import com.rennero.connectplus.gst.taxpayerapp.exceptions.ValidationException;
import com.rennero.connectplus.gst.taxpayerapp.services.issuelogger.IssueLogger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.transaction.CannotCreateTransactionException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class BaseController {
	private static final Log logger = LogFactory.getLog(BaseController.class);

	@Autowired
	private IssueLogger issueLogger;

	@ExceptionHandler(ResourceNotFoundException.class)
	@ResponseStatus(HttpStatus.NOT_FOUND)
	@ResponseBody
	public String resourceNotFound(ResourceNotFoundException ex) {
		logger.error(ex.getMessage());
		return ex.getMessage();
	}

	@ExceptionHandler(CannotCreateTransactionException.class)
	@ResponseBody
	public String sqlException(CannotCreateTransactionException ex, HttpServletResponse response) {
		// Only an exact root-cause message match counts as the pool timeout; for example, a root
		// cause reading "Connection refused" falls through to the 500 path.
		Throwable throwable = ex.getRootCause();
		if (throwable != null && "Timeout waiting for idle object".equals(throwable.getMessage())) {
			logger.error("Timeout waiting for idle object", ex);
			response.setStatus(520);
			return "We have received too many requests. Please try again after sometime.";
		}
		// The status is set on the response here because calling runtimeError directly does not
		// apply that method's @ResponseStatus.
		response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
		return runtimeError(ex);
	}

	@ExceptionHandler(ValidationException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	public String validationException(ValidationException ex) {
		// The validation message goes back to the client as the response body.
		logger.error(String.format("%s : Validation exception:", "[TFA]"), ex);
		return ex.getMessage();
	}

	@ExceptionHandler(RuntimeException.class)
	@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
	@ResponseBody
	public String runtimeError(Exception ex) {
		String message = "Encountered error while processing request";
		logger.fatal(String.format("%s : %s", "[TFA]", message), ex);
		issueLogger.logToSAM(message, ex);
		return message;
	}
}
