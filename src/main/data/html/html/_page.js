// Called by the viewer once a page is loaded: imagesStringToArray(names), then newSize().
var pageImages = [];

// names: image names separated by "|", without extension (files are <name>.jpg beside the page)
function imagesStringToArray(names) {
	pageImages = (names && names.length > 0) ? names.split("|") : [];
	var box = document.getElementById("pageimage");
	if (box == null || pageImages.length < 2 || document.getElementById("thumbs") != null) return;
	var thumbs = document.createElement("div");
	thumbs.id = "thumbs";
	for (var i = 0; i < pageImages.length; i++) {
		var img = document.createElement("img");
		img.src = pageImages[i] + ".jpg";
		img.alt = "";
		if (i == 0) img.className = "current";
		img.onclick = showImage;
		thumbs.appendChild(img);
	}
	box.appendChild(thumbs);
}

// shows the clicked thumbnail as the main image
function showImage(e) {
	var img = e.target;
	document.getElementById("mainimage").src = img.src;
	var all = document.getElementById("thumbs").getElementsByTagName("img");
	for (var i = 0; i < all.length; i++) all[i].className = (all[i] == img) ? "current" : "";
}

// fits the images to the width of the view
function newSize() {
	var w = window.innerWidth;
	var imgs = document.getElementsByTagName("img");
	for (var i = 0; i < imgs.length; i++) imgs[i].style.maxWidth = w + "px";
}
