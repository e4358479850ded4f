/*
 * Pairs a State with optional data; a new instance starts as INIT with null data.
 */
package com.nornelor.feature.base.viewmodel

class VMState<T>(var state: State = State.INIT , var data:T?=null)
