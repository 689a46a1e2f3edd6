// Stand-in for the Tencent YSDK (sign-in and billing service, not to be had here): a friends query's result.
package com.tencent.ysdk.module.user;

import java.util.List;

public class UserRelationRet {
    public List<Object> persons;
}
