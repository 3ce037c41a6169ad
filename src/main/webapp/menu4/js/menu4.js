// menu4.js: the Menu class; pages set Menu.prototype.cssFile, showTimeout and closeTimeout.
function Menu() { this.items = []; }
Menu.prototype.cssFile = "/menu4/skins/winxp.css";
Menu.prototype.showTimeout = 250;
Menu.prototype.closeTimeout = 250;
Menu.prototype.mouseHoverDisabled = false;
