// Stand-in for Tencent COS: base of transfer results.
package com.tencent.cos.xml.model;

public class CosXmlResult {
}
