package com.selrivik.presentation.platform.extensions
