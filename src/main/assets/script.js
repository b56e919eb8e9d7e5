function imageClicked(i) { Android.imageClicked(i); }
function siteUrlClicked(url) { Android.siteUrlClicked(url); }
