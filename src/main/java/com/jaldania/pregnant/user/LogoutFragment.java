package com.jaldania.pregnant.user; public class LogoutFragment extends android.app.Fragment {}
