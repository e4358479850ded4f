package com.nornelor.module.main
