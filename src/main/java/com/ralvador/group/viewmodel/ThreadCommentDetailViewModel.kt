package com.ralvador.group.viewmodel

import android.app.Application
import com.ralvador.library.mvvm.BaseViewModel

/** The model behind a thread comment's detail page (fragment_thread_comment's viewModel variable). */
class ThreadCommentDetailViewModel(application: Application) : BaseViewModel(application)
