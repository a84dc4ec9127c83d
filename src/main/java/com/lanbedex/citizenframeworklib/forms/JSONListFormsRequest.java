package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request listing the self service forms of the user. It carries only the base request fields.
 */
public class JSONListFormsRequest extends JSONSelfServiceRequest {
}
