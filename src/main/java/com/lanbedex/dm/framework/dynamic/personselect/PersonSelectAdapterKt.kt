package com.lanbedex.dm.framework.dynamic.personselect
