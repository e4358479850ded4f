package com.nornelor.module.main.bike.viewmodel
