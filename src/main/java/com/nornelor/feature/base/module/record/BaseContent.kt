/*
 * Abstract base type with no members that Content extends.
 */
package com.nornelor.feature.base.module.record

abstract class BaseContent {
}
