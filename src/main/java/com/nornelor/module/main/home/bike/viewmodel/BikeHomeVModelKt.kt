package com.nornelor.module.main.home.bike.viewmodel
