// Stand-in for Tencent COS: the request a result or failure belongs to.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
